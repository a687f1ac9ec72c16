package uf;

import java.util.concurrent.Callable;

import sf.z_2;

import zf.o_2;

public abstract class a_2 {

    /**
     * Hook that d applies to every scheduler callable. When it is null, d runs the callable
     * directly. Volatile, so a hook set on one thread is seen by all.
     */
    public static volatile o_2 a;

    public static volatile o_2 b;

    /**
     * Any Throwable from the hook goes through xf.a_2.a and whatever that returns is thrown.
     */
    public static Object a(o_2 hook, Object value) {
        try {
            return hook.apply(value);
        } catch (Throwable t) {
            throw xf.a_2.a(t);
        }
    }

    public static z_2 b(o_2 hook, Callable schedulerCallable) {
        z_2 scheduler = (z_2) a(hook, schedulerCallable);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    /**
     * The null-result NullPointerException is raised inside the try, so it also goes through
     * xf.a_2.a.
     */
    public static z_2 c(Callable schedulerCallable) {
        try {
            z_2 scheduler = (z_2) schedulerCallable.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw xf.a_2.a(ex);
        }
    }

    public static z_2 d(Callable scheduler) {
        z_2 s;
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Read the volatile once so the null test and the call use the same hook even if it is
        // swapped concurrently.
        o_2 f = a;
        if (f == null) {
            s = c(scheduler);
        } else {
            s = b(f, scheduler);
        }
        return s;
    }

    public static z_2 e(z_2 scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        o_2 f = b;
        // With no hook set, the given scheduler is returned unchanged.
        return f == null ? scheduler : (z_2) a(f, scheduler);
    }
}
