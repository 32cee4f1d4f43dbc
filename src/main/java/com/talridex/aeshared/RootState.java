package com.talridex.aeshared;

/**
 * Result of checkRootAccess, which stays SU_UNKNOWN until the first check.
 */
enum RootState
{
	SU_UNKNOWN,
    SU_CANNOT,                // The process can not run as the root user
    SU_ALLOWED,               // The process has been given root access
    SU_USER_REJECTED,
}
