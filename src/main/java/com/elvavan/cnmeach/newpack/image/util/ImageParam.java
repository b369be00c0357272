package com.elvavan.cnmeach.newpack.image.util;

/**
 * The image settings a screen hands to its adapters; the adapters keep it for their image loads.
 */
public class ImageParam {
}
