/*
 * Starts or resumes coroutines from continuations or l_2/p_2 values by passing a Result holding
 * UnitType.INSTANCE to j_2.c or j_2.b. Any Throwable during that setup goes to the caller
 * continuation through resumeWithException, which also rethrows it.
 */
package coroutine.undispatched;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.internal.j_2;

import app.kotlin.UnitType;

import vg.l_2;
import vg.p_2;

public abstract class CoroutineUtils {
   // Resumes the continuation with a failure, then rethrows the exception to the caller.
   public static final void resumeWithException(Continuation<?> $this$resumeWithException, Throwable e) {
      try {
         Result.a_2 companion = Result.a;
         $this$resumeWithException.resumeWith(Result.b(kotlin.c_2.a(e)));
         // Throwing e inside the try sends it to the catch, which rethrows via sneakyThrow so a
         // checked Throwable escapes without a throws clause; if resumeWith itself throws, that
         // exception is rethrown instead of e.
         throw e;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public static final void resumeSuspendedSafely(Continuation<?> $this$resumeSuspendedSafely, Continuation<?> caller) {
      try {
         Continuation intercepted = kotlin.coroutines.intrinsics.a_2.d($this$resumeSuspendedSafely);
         Result.a_2 companion = Result.a;
         j_2.c(intercepted, Result.b(UnitType.INSTANCE), null, 2, null);
      } catch (Throwable e) {
         // The failure is not swallowed: caller is resumed with it and it is then rethrown to
         // whoever called this method.
         resumeWithException(caller, e);
      }

   }

   public static final void startCoroutineSafely(l_2 $this$startCoroutineSafely, Continuation<?> caller) {
      try {
         Continuation coroutine = kotlin.coroutines.intrinsics.a_2.a($this$startCoroutineSafely, caller);
         Continuation intercepted = kotlin.coroutines.intrinsics.a_2.d(coroutine);
         Result.a_2 companion = Result.a;
         j_2.c(intercepted, Result.b(UnitType.INSTANCE), null, 2, null);
      } catch (Throwable e) {
         resumeWithException(caller, e);
      }

   }

   public static final <R> void startWithReceiverSafely(p_2 $this$startWithReceiverSafely, R receiver, Continuation<?> caller, l_2 onCancellation) {
      try {
         Continuation coroutine = kotlin.coroutines.intrinsics.a_2.b($this$startWithReceiverSafely, receiver, caller);
         Continuation intercepted = kotlin.coroutines.intrinsics.a_2.d(coroutine);
         Result.a_2 companion = Result.a;
         // Unlike the other two starters, this uses j_2.b and hands it onCancellation, which may
         // be null.
         j_2.b(intercepted, Result.b(UnitType.INSTANCE), onCancellation);
      } catch (Throwable e) {
         resumeWithException(caller, e);
      }

   }

   // Bit 4 of the mask means onCancellation was omitted and defaults to null.
   public static void startWithReceiverSafely$default(p_2 $this$startWithReceiverSafely, Object receiver, Continuation caller, l_2 onCancellation, int mask, Object marker) {
      if ((mask & 4) != 0) {
         onCancellation = null;
      }

      startWithReceiverSafely($this$startWithReceiverSafely, receiver, caller, onCancellation);
   }

   /**
    * The unchecked cast to T rethrows the same object unwrapped; the RuntimeException return type
    * only lets callers write throw sneakyThrow(...), since nothing is ever returned.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
