/*
 * Names the backend environments; each name prefixes its HostConfig key fields.
 */
package com.lorvavik.jx.module.hostsetting

enum class HostType {
    DockerDev,
    DockerStress,
    DockerGray,
    DockerYace,
    DockerTest,
    Dev,
    Release
}
