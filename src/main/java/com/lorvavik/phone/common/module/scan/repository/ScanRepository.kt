package com.lorvavik.phone.common.module.scan.repository

/**
 * Implements IScanRepository with no members; ScanViewModel sends its requests itself.
 */
class ScanRepository : IScanRepository
