/*
 * Creates threads the way CountingThreadFactory does, but without the counter. Each runnable is
 * wrapped in a PriorityRunnable with priority 0 and the thread comes from the default factory.
 * Every thread from one factory gets exactly the same name.
 */
package executors;

import com.google.common.base.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

  public final String name;
  public final ThreadFactory defaultFactory;

  public NamedThreadFactory(String name) {
    this.defaultFactory = Executors.defaultThreadFactory();
    Preconditions.checkNotNull(name, "Name must not be null");
    this.name = name;
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    PriorityRunnable priorityRunnable = new PriorityRunnable(runnable, 0);
    Thread thread = defaultFactory.newThread(priorityRunnable);
    thread.setName(name);
    return thread;
  }
}
