/*
 * Abstract callback that gives DataCallBackNew empty handlers for network, other-terminal and
 * other exceptions. Subclasses still implement the three interface methods.
 */
package com.caltetra.qfq.server.newHttp;

import com.caltetra.qfq.server.newHttp.exception.XsBaseException;
import com.caltetra.qfq.server.newHttp.exception.XsOtherTerminalException;

public abstract class DataCallBackFull<T> implements DataCallBackNew<T>{

    public void networkException(XsBaseException e) {

    }

    public void otherTerminal(XsOtherTerminalException e) {

    }

    public void otherException(Throwable throwable) {

    }
}
