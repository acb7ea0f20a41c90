package app.support2;

import app.messaging.MessagingTask;

/**
 * Continuation that saves the resumed value and sets the sign bit of label. It then calls
 * MessagingTask.awaitResult again, passing itself, so that method gets the saved value through
 * this object.
 */
public final class ResumeContinuation extends S5.c_2 {
    public String pendingText;
    public Object result;
    public int label;
    public final MessagingTask task;

    public ResumeContinuation(MessagingTask messagingTask, Q5.c_2 continuation) {
        super(continuation);
        this.task = messagingTask;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.task.awaitResult(null, this);
    }
}
