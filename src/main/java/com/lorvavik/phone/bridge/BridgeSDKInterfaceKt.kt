package com.lorvavik.phone.bridge
