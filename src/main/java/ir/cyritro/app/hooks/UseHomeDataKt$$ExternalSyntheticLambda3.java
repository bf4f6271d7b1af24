/*
 * A Comparator whose behaviour is picked by the id given at construction. Every id, not only 7,
 * takes the single default branch, which casts both operands to JsonElement and compares them
 * through ContentReviewFormKt.
 */
package ir.cyritro.app.hooks;

import java.util.Comparator;

import ir.cyritro.app.utils.ContentReviewFormKt;

import kotlinx.serialization.json.JsonElement;

/**
 * One Comparator type shared by the sorts of review items; classId decides which comparison
 * compare runs.
 */
public final class UseHomeDataKt$$ExternalSyntheticLambda3 implements Comparator {
    /**
     * Fixed when the instance is made; compare reads no other state.
     */
    public final int classId;

    public UseHomeDataKt$$ExternalSyntheticLambda3(int i) {
        this.classId = i;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.classId) {
            // 7: content review items by ascending ShowOrder (ContentReviewFormKt).
            default:
                // A non-JsonElement operand fails the cast with ClassCastException before any
                // comparison runs.
                return ContentReviewFormKt.$r8$lambda$3euiFUSP3AMXF_fkborcoTHBgxk((JsonElement) first, (JsonElement) second);
        }
    }
}
