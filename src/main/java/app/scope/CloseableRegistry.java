/*
 * Holds a volatile closed flag, a W1.c_2 tracker and an insertion-ordered map and set for
 * closeables, plus closeQuietly, which passes a non-null closeable to o_2.s.
 */
package app.scope;

import T0.o_2;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class CloseableRegistry {
   public volatile boolean closed;
   public final W1.c_2 tracker = new W1.c_2();
   public final LinkedHashMap closeablesByKey = new LinkedHashMap<>();
   public final LinkedHashSet closeableSet = new LinkedHashSet<>();

   public CloseableRegistry() {
   }

   /**
    * Closes the given closeable if non-null, rethrowing any failure as a RuntimeException.
    */
   public static void closeQuietly(AutoCloseable closeable) {
      if (closeable != null) {
         try {
            o_2.s(closeable);
         } catch (Exception e) {
            // Catching Exception also wraps unchecked exceptions, so callers see a
            // RuntimeException whose cause is the original.
            throw new RuntimeException(e);
         }
      }

   }
}
