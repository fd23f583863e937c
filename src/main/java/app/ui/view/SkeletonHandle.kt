/*
 * Adds nothing to Skeleton; both factory functions in this package return it.
 */
package app.ui.view

interface SkeletonHandle : Skeleton
