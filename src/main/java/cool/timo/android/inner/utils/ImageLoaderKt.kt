/*
 * Glide helpers that load a URL or Uri into an ImageView with full disk caching, a caller-chosen
 * bitmap transformation, and the APNG, GIF and WebP animation decoders switched off. Each loader
 * returns without work if the view's Activity is finishing or destroyed, then builds
 * RequestOptions and merges the shared animation-disabling options into them. The URL loaders
 * except loadResize retry the same request once on failure and show the placeholder only if that
 * retry fails. loadResize instead sizes the view from the loaded bitmap's aspect ratio.
 */
@file:JvmName("ImageLoaderKt")
package cool.timo.android.inner.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.github.penfeizhou.animation.glide.AnimationDecoderOption

/**
 * Built once on first use and then copied into each request's options, so every loader here turns
 * off the same three animation decoders.
 */
val DISABLED_ANIMATION_OPTIONS: Options by lazy {
    Options().apply {
        set(AnimationDecoderOption.DISABLE_ANIMATION_APNG_DECODER, true)
        set(AnimationDecoderOption.DISABLE_ANIMATION_GIF_DECODER, true)
        set(AnimationDecoderOption.DISABLE_ANIMATION_WEBP_DECODER, true)
    }
}

fun ImageView.loadByUri(
    uri: Uri?,
    @DrawableRes placeholder: Int = 0,
    transformations: Transformation<Bitmap> = CenterCrop(),
) {
    if (activityFinished()) return
    val option = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transform(transformations)
        .placeholder(placeholder)
    option.options.putAll(DISABLED_ANIMATION_OPTIONS)
    Glide.with(context).load(uri)
        .apply(option)
        .into(this)
}

fun ImageView.load(
    url: String?,
    @DrawableRes placeholder: Int = 0,
    transformations: Transformation<Bitmap> = CenterCrop(),
) {
    if (activityFinished()) return
    val option = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transform(transformations)
        .placeholder(placeholder)
    option.options.putAll(DISABLED_ANIMATION_OPTIONS)
    // The error request repeats the same URL and options, and only its own failure falls back to
    // the placeholder drawable.
    Glide.with(context).load(url)
        .apply(option)
        .error(
            Glide.with(context).load(url)
                .apply(option)
                .error(placeholder)
        ).into(this)
}

fun ImageView.loadRoundedCorners(
    url: String?,
    roundingRadius: Int,
    @DrawableRes placeholder: Int = 0,
    transformations: Transformation<Bitmap> = CenterCrop(),
) {
    if (activityFinished()) return
    val option = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transform(
            transformations,
            RoundedCorners((roundingRadius * context.resources.displayMetrics.density).toInt())
        )
        .placeholder(placeholder)
    option.options.putAll(DISABLED_ANIMATION_OPTIONS)
    Glide.with(context).load(url)
        .apply(option)
        .error(
            Glide.with(context).load(url)
                .apply(option)
                .error(placeholder)
        ).into(this)
}

fun ImageView.loadCircle(
    url: String?,
    @DrawableRes placeholder: Int = 0,
    transformations: Transformation<Bitmap> = CenterCrop(),
) {
    if (activityFinished()) return
    val option = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transform(transformations, CircleCrop())
    option.options.putAll(DISABLED_ANIMATION_OPTIONS)
    Glide.with(context).load(url)
        .apply(option)
        .error(
            Glide.with(context).load(url)
                .apply(option)
                .error(placeholder)
        ).into(this)
}

fun ImageView.loadResize(
    url: String?,
    @DrawableRes placeholder: Int = 0,
    transformation: Transformation<Bitmap> = CenterCrop(),
    targetWidth: Int = 0,
    targetHeight: Int = 0
) {
    if (activityFinished()) return
    val option = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .transform(transformation)
        .placeholder(placeholder)
        .error(placeholder)
        .override(Target.SIZE_ORIGINAL)
    option.options.putAll(DISABLED_ANIMATION_OPTIONS)
    Glide.with(context)
        .asBitmap()
        .load(url)
        .apply(option)
        .into(object : CustomViewTarget<ImageView, Bitmap>(this) {
            // Failures and clears leave the view untouched.
            override fun onLoadFailed(errorDrawable: Drawable?) {}
            override fun onResourceCleared(placeholder: Drawable?) {}
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // 防止因加载图片时页面已经销毁而导致崩溃
                if (context is Activity) {
                    // This is checked again because the bitmap arrives asynchronously, after the
                    // early activityFinished check.
                    if ((context as Activity).isFinishing) return
                }
                val width = resource.width
                val height = resource.height
                // targetHeight wins when both are set; a 400x200 bitmap with targetHeight 100 gets
                // width 200, and with both zero only the bitmap is set.
                if (targetHeight != 0) {
                    layoutParams.width = (width.toFloat() / height.toFloat() * targetHeight).toInt()
                } else if (targetWidth != 0) {
                    layoutParams.height = (height.toFloat() / width.toFloat() * targetWidth).toInt()
                }
                setImageBitmap(resource)
            }
        })
}

fun View.activityFinished(): Boolean {
    if (context is Activity) {
        // Non-Activity contexts, such as an application context, always count as not finished.
        return (context as Activity).run { isFinishing || isDestroyed }
    }
    return false
}
