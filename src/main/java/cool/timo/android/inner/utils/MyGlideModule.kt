/*
 * Registers the app's Glide module for annotation processing while keeping Glide's default
 * configuration.
 */
package cool.timo.android.inner.utils

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class MyGlideModule : AppGlideModule()
