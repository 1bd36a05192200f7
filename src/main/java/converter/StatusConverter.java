/*
 * Maps status code 'A' to Active and 'I' to Inactive.
 */
package converter;

public class StatusConverter extends BaseConverter {

    public StatusConverter() {
        map.put('A', "Active");
        map.put('I', "Inactive");
    }
}
