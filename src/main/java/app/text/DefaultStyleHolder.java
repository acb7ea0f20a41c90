/*
 * One shared o5.c_2, whose g holds r() only when K1.k_2.d() is true, else null.
 */
package app.text;

public final class DefaultStyleHolder {
   public static final o5.c_2 defaultTextStyle;

   static {
      o5.c_2 holder = new o5.c_2(9, false);
      holder.g = K1.k_2.d() ? holder.r() : null;
      defaultTextStyle = holder;
   }
}
