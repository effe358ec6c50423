package com.lorvavik.jx.lib.http;

/**
 * Base of the answers that the jx and magic sdk requests parse; each answer declares its own
 * meta and data fields.
 */
public class OkayHttpBaseResponse {
}
