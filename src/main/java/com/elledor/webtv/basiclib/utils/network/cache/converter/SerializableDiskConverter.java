package com.elledor.webtv.basiclib.utils.network.cache.converter;

/**
 * EasyHttp's disk-cache converter (Java serialization); the app only hands it to EasyHttp.
 */
public class SerializableDiskConverter {
}
