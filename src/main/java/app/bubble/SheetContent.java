/*
 * Renders a profile-switch banner as three nested callbacks chosen by kind. Every kind other than
 * 0 and 1 applies the model's language tag through LanguageScope and wraps a kind 1 instance. Kind
 * 1 applies the theme mode through ThemeScope and wraps a kind 0 instance. Kind 0 draws the banner
 * with the model's name, icon and until time, plus a dismiss action built from onDismiss.
 */
package app.bubble;

import java.time.LocalTime;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.messaging.MessagingTask;
import app.offer2.OverlayAppearance;
import overlay.LanguageScopes;
import overlay.ThemeScopes;
import app.di.DeferredAction;
import app.ui.ProfileSwitchBanners;

public final class SheetContent implements Function2 {
    public final int kind;
    public final ProfileBannerModel state;
    public final MessagingTask onDismiss;

    public SheetContent(ProfileBannerModel profileBannerModel, MessagingTask messagingTask, int kind) {
        this.kind = kind;
        this.state = profileBannerModel;
        this.onDismiss = messagingTask;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                S.o_2 composer = (S.o_2) first;
                // Drawing is skipped when the low two flag bits are 2 and composer.C() is true,
                // and composer.S() is called instead.
                if ((((Number) second).intValue() & 3) == 2 && composer.C()) {
                    composer.S();
                } else {
                    ProfileBannerModel profileBannerModel = this.state;
                    composer.Y(5004770);
                    MessagingTask messagingTask = this.onDismiss;
                    boolean changed = composer.j(messagingTask);
                    Object rememberedValue = composer.M();
                    // A new DeferredAction wrapping onDismiss is created only when composer.j
                    // reports a change or the value read back is the S.k_2.a marker. Otherwise the
                    // earlier action is reused, so the banner keeps the same action for the same
                    // onDismiss.
                    if (changed || rememberedValue == S.k_2.a) {
                        rememberedValue = new DeferredAction(14, messagingTask);
                        composer.j0(rememberedValue);
                    }
                    a6.a_2 dismissAction = (a6.a_2) rememberedValue;
                    composer.q(false);
                    LocalTime localTime = profileBannerModel.until;
                    ProfileSwitchBanners.ProfileSwitchBanner(profileBannerModel.name, profileBannerModel.icon, localTime, dismissAction, null, composer, 0);
                }
                break;
            }
            case 1: {
                S.o_2 composer = (S.o_2) first;
                if ((((Number) second).intValue() & 3) == 2 && composer.C()) {
                    composer.S();
                } else {
                    ProfileBannerModel profileBannerModel = this.state;
                    OverlayAppearance overlayAppearance = profileBannerModel.appearance;
                    a0.d_2 content = a0.k_2.d(388518753, new SheetContent(profileBannerModel, this.onDismiss, 0), composer);
                    ThemeScopes.ThemeScope(overlayAppearance.themeMode, content, composer, 48);
                }
                break;
            }
            default: {
                S.o_2 composer = (S.o_2) first;
                if ((((Number) second).intValue() & 3) == 2 && composer.C()) {
                    composer.S();
                } else {
                    ProfileBannerModel profileBannerModel = this.state;
                    OverlayAppearance overlayAppearance = profileBannerModel.appearance;
                    a0.d_2 content = a0.k_2.d(424286478, new SheetContent(profileBannerModel, this.onDismiss, 1), composer);
                    LanguageScopes.LanguageScope(overlayAppearance.languageTag, content, composer, 48);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
