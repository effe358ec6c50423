/*
 * Pairs one Introduce with its growing Talk list. Both fields start non-null, so callers can clear
 * or add to them directly.
 */
package com.lorvavik.jx.module.parent.fragment.okayletter.entity;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class IntroduceDatails {
    public Introduce introduce= new Introduce();
    public List<Talk> details= new ArrayList<>();
}
