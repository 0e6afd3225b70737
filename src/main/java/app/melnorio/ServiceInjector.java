/*
 * Assigns the JSON webservice and the app data source straight into a MelnoRioParser's fields from
 * outside that class.
 */
package app.melnorio;

import app.res.TopicManager;

import de.elmenex.messeapp.core.update.json.JsonWebservice;

public final class ServiceInjector {

    public static void setJsonWebservice(MelnoRioParser parser, JsonWebservice webservice) {
        parser.jsonWebservice = webservice;
    }

    public static void setAppDataSource(MelnoRioParser parser, TopicManager config) {
        parser.appDataSource = config;
    }

}
