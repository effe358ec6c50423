package com.lorvavik.jx.module.service.model.bean

/**
 * 设备智能慧学
 */
class MachineTitle(var machines: List<Machine>)
