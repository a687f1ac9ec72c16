/*
 * Observable whose subscription first lets the subclass emit to the observer and then pushes one
 * produced value through onNext. createDelegate returns an Observable that runs only the emit step
 * for each subscriber.
 */
package app.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class ValueProducer extends Observable {
   public abstract Object produceValue();

   public abstract void emitValue(Observer observer);

   public final Observable createDelegate() {
      return new ProducerDelegate();
   }

   // Subscribes without emitting the produced value first.
   public final class ProducerDelegate extends Observable {
      @Override
      public void subscribeActual(Observer observer) {
         ValueProducer.this.emitValue(observer);
      }
   }

   @Override
   public void subscribeActual(Observer observer) {
      this.emitValue(observer);
      observer.onNext(this.produceValue());
   }
}
