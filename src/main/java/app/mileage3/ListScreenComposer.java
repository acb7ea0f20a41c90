/*
 * Holds everything HistoryScreenKt.resultDetails needs, so that the details view can be drawn
 * again once a Composer is supplied. That covers the offer, the language, the item list, five
 * callbacks and a changed mask. invoke casts the composer, ignores the incoming changed value, and
 * calls resultDetails with the stored values. Both classId branches make an identical call.
 */
package app.mileage3;

import app.format.Language;
import app.offers.OfferRecord;
import app.schedule.ui.HistoryScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import java.util.ArrayList;

public final class ListScreenComposer implements Function2 {
   public final int classId;
   public final OfferRecord offer;
   public final Language language;
   /**
    * Stored by reference. If its owner changes the list, the next invoke passes the changed
    * contents.
    */
   public final ArrayList items;
   public final Function1 onItemSelected;
   public final Function0 onPrimaryAction;
   public final Function0 onSecondaryAction;
   public final Function1 onItemChanged;
   public final Function1 onItemRemoved;
   /**
    * The mask recorded when this object was built. invoke uses it in place of the changed value it
    * receives.
    */
   public final int changedFlags;

   public ListScreenComposer(final OfferRecord offer, final Language language, final ArrayList items, final Function1 onItemSelected, final Function0 onPrimaryAction, final Function0 onSecondaryAction, final Function1 onItemChanged, final Function1 onItemRemoved, final int changedFlags, final int classId) {
      this.classId = classId;
      this.offer = offer;
      this.language = language;
      this.items = items;
      this.onItemSelected = onItemSelected;
      this.onPrimaryAction = onPrimaryAction;
      this.onSecondaryAction = onSecondaryAction;
      this.onItemChanged = onItemChanged;
      this.onItemRemoved = onItemRemoved;
      this.changedFlags = changedFlags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changed) {
      switch (this.classId) {
         case 0: {
            Composer composer = (Composer)composerArg;
            ((Number)changed).intValue();
            // OR-ing 1 into the stored mask makes sure the lowest bit is set before
            // updateChangedFlags. A stored 4 becomes 5, and a stored 1 stays 1.
            HistoryScreenKt.resultDetails(this.offer, this.language, this.items, this.onItemSelected, this.onPrimaryAction, this.onSecondaryAction, this.onItemChanged, this.onItemRemoved, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
            return Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer)composerArg;
            ((Number)changed).intValue();
            HistoryScreenKt.resultDetails(this.offer, this.language, this.items, this.onItemSelected, this.onPrimaryAction, this.onSecondaryAction, this.onItemChanged, this.onItemRemoved, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
            return Unit.INSTANCE;
         }
      }
   }
}
