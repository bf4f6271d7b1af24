/*
 * Launches fadeOutDelete and slideOutDelete on the given scope as two concurrent coroutines,
 * returning without waiting for either.
 */
package ir.cyritro.app.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Отрабатывает анимации удаления в параллельных корутинах.
 * Возвращает Job анимации сдвига.
 */
suspend fun runDeleteAnimations(
    scope: CoroutineScope,
    deleteFade: Animatable<Float, AnimationVector1D>,
    deleteSlide: Animatable<Float, AnimationVector1D>,
): kotlinx.coroutines.Job {
    // Запускаем параллельно
    scope.launch {
        fadeOutDelete(deleteFade)
    }
    
    val slideJob = scope.launch {
        slideOutDelete(deleteSlide)
    }
    
    // Only the slide Job is returned, so a caller that joins it does not wait for the fade
    // coroutine.
    return slideJob
}
