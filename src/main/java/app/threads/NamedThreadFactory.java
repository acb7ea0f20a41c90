/*
 * Thread factory that wraps each job in RouteLambda(r, 2), has the default factory build its
 * thread, and then names that thread.
 */
package app.threads;

import app.routes.RouteLambda;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {

    public final String threadName;
    public final ThreadFactory defaultFactory;

    public NamedThreadFactory(String name) {
        threadName = name;
        defaultFactory = Executors.defaultThreadFactory();
    }

    @Override
    public final Thread newThread(Runnable r) {
        Runnable job = new RouteLambda(r, 2);

        Thread thread = defaultFactory.newThread(job);
        // No counter is added, so every thread from one factory gets the same name.
        thread.setName(threadName);
        return thread;
    }

}
