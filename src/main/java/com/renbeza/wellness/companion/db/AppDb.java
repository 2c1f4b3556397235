/*
 * Declares the database type that hands out a profile DAO and an ECG DAO, leaving both to
 * subclasses.
 */
package com.renbeza.wellness.companion.db;

import unnamed.DataSource;
import unnamed.EcgDao;
import unnamed.ProfileDao;

public abstract class AppDb extends DataSource {
    public abstract ProfileDao getProfileDao();
    public abstract EcgDao getEcgDao();
}
