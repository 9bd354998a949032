package com.pelvinex.internal;

// SKELETON
public class BaseResponse {
}
