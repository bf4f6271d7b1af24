/*
 * Wraps each of seven home-section skeleton placeholders in a function that takes an Int index and
 * returns that placeholder. MemberGroupCardSkeletonItem and AvatarSkeletonItem are LazyItemScope
 * extensions, so they can only be called inside a lazy list item; the other five have no receiver.
 */
package ir.cyritro.app.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.MemberGroupCardSkeletonItem(index: Int) = HomeMemberGroupCardSkeleton()

@Composable
internal fun CourseCardSkeletonItem(index: Int) = HomeCourseCardSkeleton()

@Composable
internal fun ProductCardSkeletonItem(index: Int) = HomeProductCardSkeleton()

@Composable
internal fun BlogCardSkeletonItem(index: Int) = HomeBlogCardSkeleton()

@Composable
internal fun PortfolioCardSkeletonItem(index: Int) = HomePortfolioCardSkeleton()

@Composable
internal fun GalleryCardSkeletonItem(index: Int) = HomeGalleryCardSkeleton()

@Composable
internal fun LazyItemScope.AvatarSkeletonItem(index: Int) = HomeAvatarSkeleton()
