// Stand-in for APNG4Android's Glide plugin options (com.github.penfeizhou.animation.glide).
// The app only sets these options to switch the plugin's decoders off; no plugin decoder is
// registered with Glide here, so Glide's own decoders handle every image either way.
package com.github.penfeizhou.animation.glide;

import com.bumptech.glide.load.Option;

public final class AnimationDecoderOption {

    private AnimationDecoderOption() {
    }

    public static final Option<Boolean> DISABLE_ANIMATION_GIF_DECODER = Option.memory(
            "com.github.penfeizhou.animation.glide.AnimationDecoderOption.DISABLE_ANIMATION_GIF_DECODER", false);

    public static final Option<Boolean> DISABLE_ANIMATION_WEBP_DECODER = Option.memory(
            "com.github.penfeizhou.animation.glide.AnimationDecoderOption.DISABLE_ANIMATION_WEBP_DECODER", false);

    public static final Option<Boolean> DISABLE_ANIMATION_APNG_DECODER = Option.memory(
            "com.github.penfeizhou.animation.glide.AnimationDecoderOption.DISABLE_ANIMATION_APNG_DECODER", false);
}
