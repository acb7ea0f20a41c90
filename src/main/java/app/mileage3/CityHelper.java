/*
 * Zero-argument callback with two jobs. Kind 0 formats amount as distance text in the given
 * language and stores it in the holder state. Kind 1 converts amount by the unit factor and writes
 * it into the view model's answers. The constructors fix kind and the types behind target and
 * holder, which invoke casts back.
 */
package app.mileage3;

import app.simulate.SuggestionAnswers;
import app.format.DistanceFormatter;
import app.format.Language;
import app.location2.SuggestionsViewModel;
import app.offers.DistanceUnit;

public final class CityHelper implements a6.a_2 {
    public final int kind;
    public final Object target;
    public final Object holder;
    public final double amount;

    public CityHelper(double distance, Language target, S.Y_2 holder) {
        this.kind = 0;
        this.amount = distance;
        this.target = target;
        this.holder = holder;
    }

    public CityHelper(SuggestionsViewModel suggestionsViewModel, DistanceUnit distanceUnit, double distance) {
        this.kind = 1;
        this.target = suggestionsViewModel;
        this.holder = distanceUnit;
        this.amount = distance;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            default: {
                Language language = (Language) this.target;
                String str = DistanceFormatter.format(this.amount, language);
                S.Y_2 mutableState = (S.Y_2) this.holder;
                mutableState.setValue(str);
                return M5.E_2.a;
            }
            case 1: {
                final M5.E_2 unit = M5.E_2.a;
                SuggestionsViewModel lambda = (SuggestionsViewModel) this.target;
                SuggestionAnswers newObj = lambda.getAnswers();
                // The amount is multiplied by distanceUnit.factor, e.g. 10 with a factor of 2
                // stores 20.
                double amount = this.amount;
                DistanceUnit distanceUnit = (DistanceUnit) this.holder;
                double convertedAmount = amount * distanceUnit.factor;
                // Copies the current answers with the converted amount; 25 is passed unchanged to
                // copy along with the null and false arguments.
                SuggestionAnswers copied = SuggestionAnswers.copy(newObj, null, convertedAmount, false, null, null, 25);
                lambda.answers.setValue(copied);
                return unit;
            }
        }
    }
}
