/*
 * Empty IMainRepository implementation, built by RepositoryFactory for MainViewModel.
 */
package com.lorvavik.phone.common.module.teacher.repository

class MainRepository : IMainRepository
