package com.lorvavik.jx.libmiddle.scan.v2
