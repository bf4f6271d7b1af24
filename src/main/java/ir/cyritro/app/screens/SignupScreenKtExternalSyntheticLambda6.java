/*
 * Wraps one MutableState as a no-argument function whose body is picked by classId, so a single
 * class serves several screens. invoke passes the state to the helper matching the id and returns
 * that helper's result.
 */
package ir.cyritro.app.screens;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class SignupScreenKtExternalSyntheticLambda6 implements Function0 {
    public final int classId;
    public final MutableState state;

    public SignupScreenKtExternalSyntheticLambda6(int classId, MutableState state) {
        this.classId = classId;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 0, 3 and 4 go to signup form helpers, 1 and 2 to the profile hero band, 5 to
        // purchase content and 6 to subscription info.
        switch (this.classId) {
            case 0:
                return SignupScreenKt.SignupFormCard$lambda$0(this.state);
            case 1:
                return ProfileScreenKt.HeroBand$lambda$8(this.state);
            case 2:
                return ProfileScreenKt.HeroBand$lambda$9(this.state);
            case 3:
                return SignupScreenKt.SignupFormCard$lambda$8(this.state);
            case 4:
                return SignupScreenKt.SignupFormCard$lambda$9(this.state);
            case 5:
                return SubscriptionPurchaseScreenKt.PurchaseContent$lambda$1(this.state);
            case 6:
                return SubscriptionScreenKt.SubscriptionInfoScreen$lambda$3(this.state);
            // Any other id, including negative ones, falls through to the user profile helper.
            default:
                return UserProfileScreenKt.UserProfileScreen$lambda$36(this.state);
        }
    }
}
