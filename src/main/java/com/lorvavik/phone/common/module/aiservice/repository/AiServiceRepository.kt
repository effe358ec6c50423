/*
 * A repository with no members of its own, only IAiServiceRepository.
 */
package com.lorvavik.phone.common.module.aiservice.repository

class AiServiceRepository : IAiServiceRepository
