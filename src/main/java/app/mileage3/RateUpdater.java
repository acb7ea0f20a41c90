/*
 * Draws one of two rate-related composables from a captured rate and language. The constructor
 * overload that is used fixes classId. Variant 0 holds a PlatformMileage and calls
 * MileageDetailsUi.PlatformMileageRow. Variant 1 holds an Action and calls StatsKt.rateField.
 * target holds either type and is cast back in invoke according to classId.
 */
package app.mileage3;

import app.format.Language;
import app.mileage.PlatformMileage;
import app.schedule.ui.MileageDetailsUi;
import base.Unit;
import functions.Action;
import functions.SuspendFunction2;
import runtime.ComposeUtil;
import runtime.Composer;

public final class RateUpdater implements SuspendFunction2 {
   public final int classId;
   public final double rate;
   public final Language language;
   // PlatformMileage for variant 0, Action for variant 1
   public final Object target;

   /**
    * The rate comes first here and the Action is last. This overload gives variant 1. flags is
    * ignored.
    */
   public RateUpdater(final double rate, final Language language, final Action target, final int flags) {
      this.classId = 1;
      this.rate = rate;
      this.language = language;
      this.target = target;
   }

   /**
    * The PlatformMileage comes first here. This overload gives variant 0. flags is ignored.
    */
   public RateUpdater(final PlatformMileage target, final double rate, final Language language, final int flags) {
      this.classId = 0;
      this.target = target;
      this.rate = rate;
      this.language = language;
   }

   @Override
   public final Object invoke(Object composerArg, Object changed) {
      switch (this.classId) {
         case 0: {
            Composer composer = (Composer)composerArg;
            ((Number)changed).intValue();
            int changedFlags = ComposeUtil.updateChangedFlags(1);
            double rate = this.rate;
            Language language = this.language;
            // The cast matches what the variant 0 constructor stored, so it succeeds for any
            // instance built that way.
            MileageDetailsUi.PlatformMileageRow((PlatformMileage)this.target, rate, language, composer, changedFlags);
            return Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer)composerArg;
            ((Number)changed).intValue();
            int changedFlags = ComposeUtil.updateChangedFlags(1);
            Language language = this.language;
            // In variant 1, target was stored as an Action and is passed to rateField as its
            // change callback.
            Action onChange = (Action)this.target;
            StatsKt.rateField(this.rate, language, onChange, composer, changedFlags);
            return Unit.INSTANCE;
         }
      }
   }
}
