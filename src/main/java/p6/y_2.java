/*
 * Shared collector that drops every value and returns Unit without ever suspending.
 */
package p6;

public final class y_2 implements kotlinx.coroutines.flow.FlowCollector {
    public static final y_2 f = new y_2();

    @Override
    public final Object emit(Object value, kotlin.coroutines.Continuation continuation) {
        return kotlin.Unit.INSTANCE;
    }
}
