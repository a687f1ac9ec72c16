package app.rx;

import app.reactive.Observable2;
import app.reactive.ValueObserver;

public abstract class ValueProducer extends Observable2 {
   public abstract Object produceValue();

   public abstract void emitValue(ValueObserver observer);

   /**
    * The returned observable only runs emitValue and never calls onNext with produceValue.
    */
   public final Observable2 createDelegate() {
      return new ProducerDelegate();
   }

   // Subscribes without emitting the produced value first.
   public final class ProducerDelegate extends Observable2 {
      @Override
      public void subscribeActual(ValueObserver observer) {
         ValueProducer.this.emitValue(observer);
      }
   }

   /**
    * emitValue goes first, and the produced value is pushed after it.
    */
   @Override
   public void subscribeActual(ValueObserver observer) {
      this.emitValue(observer);
      observer.onNext(this.produceValue());
   }
}
