/*
 * Reads a state list reply: the StateList entries, a message and a status where only 1 means
 * success.
 */
package com.mitebex.quickteller.webservice.response.model;

import com.mitebex.quickteller.model.State;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetStateListResponse {
    @ElementList(name = "StateList", required = false)
    private List<State> states;

    /**
     * Defaults to an empty string, so a reply without a message element yields empty text, not
     * null.
     */
    @Element(name = "message", required = false)
    private String message = "";

    @Element(name = "success", required = false)
    private int success;

    public String getMessage() {
        return message;
    }

    public List<State> getStates() {
        return states;
    }

    public boolean isSuccess() {
        return (this.success == 1) ? true : false;
    }
}
