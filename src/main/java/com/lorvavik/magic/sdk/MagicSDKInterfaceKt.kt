package com.lorvavik.magic.sdk
