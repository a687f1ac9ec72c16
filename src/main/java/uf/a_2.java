/*
 * Turns a Callable into a Scheduler, or passes a Scheduler through, via two optional hooks held in
 * shared volatile static fields that any thread may replace at any time. d hands the Callable to
 * hook a when one is set, and otherwise calls it directly through c. e runs a ready Scheduler
 * through hook b, or returns it unchanged.
 */
package uf;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

import io.reactivex.functions.Function;

public abstract class a_2 {

    /**
     * d applies this hook to the Callable itself, not to a Scheduler. The hook must return a
     * Scheduler, because b casts its result.
     */
    public static volatile Function a;

    public static volatile Function b;

    /**
     * Any Throwable from the hook goes through Exceptions.propagate and whatever that returns is thrown.
     */
    public static Object a(Function hook, Object value) {
        try {
            return hook.apply(value);
        } catch (Throwable t) {
            throw io.reactivex.exceptions.Exceptions.propagate(t);
        }
    }

    public static Scheduler b(Function hook, Callable schedulerCallable) {
        Scheduler scheduler = (Scheduler) a(hook, schedulerCallable);
        // This check sits outside any try, so the NullPointerException reaches the caller directly
        // rather than through Exceptions.propagate.
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    /**
     * The null-result NullPointerException is raised inside the try, so it also goes through
     * Exceptions.propagate.
     */
    public static Scheduler c(Callable schedulerCallable) {
        try {
            Scheduler scheduler = (Scheduler) schedulerCallable.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw io.reactivex.exceptions.Exceptions.propagate(ex);
        }
    }

    public static Scheduler d(Callable scheduler) {
        Scheduler s;
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // The volatile hook is read once into a local, so the null check and the call see the same
        // value even if another thread swaps it in between.
        Function f = a;
        if (f == null) {
            s = c(scheduler);
        } else {
            s = b(f, scheduler);
        }
        return s;
    }

    public static Scheduler e(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function f = b;
        return f == null ? scheduler : (Scheduler) a(f, scheduler);
    }
}
