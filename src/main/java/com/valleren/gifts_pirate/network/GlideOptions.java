package com.valleren.gifts_pirate.network;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's own RequestOptions type, which GlideRequests stores as the default options. It adds
 * nothing to RequestOptions.
 */
public final class GlideOptions extends RequestOptions {
}
