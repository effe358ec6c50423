package com.lorvavik.phone.parent.module.mine.widget

/**
 * One relation (father, mother, ...) a parent may pick in the RelationView grid: its name and icon.
 */
class RelationBean(val name: String?, val image: Int?)
