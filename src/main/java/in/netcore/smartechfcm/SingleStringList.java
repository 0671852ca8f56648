package in.netcore.smartechfcm;

import java.util.ArrayList;

/**
 * Single ArrayList object with one String value 
 */
final class SingleStringList extends ArrayList<String> {
	//value of the object
	final String value;

    SingleStringList(String value) {
        super();
        this.value = value;
        this.add(value);
    }
}
