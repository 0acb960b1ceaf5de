/*
 * Runs an IPortableCaller call on a thread of the executor from ExecutorServiceCache and reports
 * its value or error to an IAsynCallback. The constructor decides once, from system configuration,
 * whether arguments are marshalled before hand-off and with which IMarshaller. call marshals the
 * arguments on the calling thread and submits a task. That task installs the caller's MUO data
 * context, restores the arguments, invokes the caller, fills the returned ThreadAsynHandler, and
 * finally resets the data context on the worker thread.
 */
package com.peldelia.common.asyn.impl;

import com.allavan.common.asyn.IAsynCallback;
import com.allavan.common.asyn.IAsynHandler;
import com.allavan.common.asyn.IAsynInvoker;
import com.allavan.data.datacontext.DataContextManager;
import com.allavan.data.datacontext.IMUODataContext;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.allavan.system.method.IPortableCaller;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.peldelia.ext.common.asyn.IMarshaller;
import com.peldelia.ext.common.config.EnvironmentConfigHelper;

import java.util.concurrent.Future;

public class ThreadAsynInvoker implements IAsynInvoker {

    private static Logger log = TraceLoggerFactory.getLogger(ThreadAsynInvoker.class);

    private final IPortableCaller _caller;

    private final IMarshaller marshaller;

    public ThreadAsynInvoker(IPortableCaller caller) {
        this._caller = caller;

        // Only a value equal to false, after trimming and ignoring case, turns marshalling off; a
        // missing or any other value keeps it on.
        String isMarshaller = EnvironmentConfigHelper.getSystemConfigValue("IsMarshallAsyn");

        if (isMarshaller == null) {
            isMarshaller = "";
        }
        isMarshaller = isMarshaller.trim().toLowerCase();
        if ("false".equals(isMarshaller)) {
            this.marshaller = null;
        } else {
            String marshalerImpl = EnvironmentConfigHelper.getSystemConfigValue("MarshallImpl");
            IMarshaller marshallerObj = null;
            // MarshallImpl names a class that is loaded through this class's loader and built with
            // its no-argument constructor; if it is unset or fails, JdkMarshaller is used instead.
            if (marshalerImpl != null && marshalerImpl.trim().length() > 0) {
                try {
                    marshallerObj = (IMarshaller) ThreadAsynInvoker.class.getClassLoader().loadClass(marshalerImpl).newInstance();
                } catch (Throwable e) {
                    log.error("marshalerImpl load error:" + marshalerImpl, e);
                }
            }
            if (marshallerObj == null) {
                marshallerObj = new JdkMarshaller();
            }
            this.marshaller = marshallerObj;
        }

    }

    public IAsynHandler call(final IPortableInput input, IAsynCallback callback) {
        // A null callback is replaced by the shared no-op instance, so the task can call it
        // unconditionally.
        final IAsynCallback _callback = callback != null ? callback : IAsynCallback.NullAsynCallback.INSTANCE;

        final ThreadAsynHandler handler = new ThreadAsynHandler();

        Object[] args = input.getArguments();
        if (args == null) {
            args = new Object[0];
        }

        final Object marshallArgs;

        if (this.marshaller == null) {
            marshallArgs = null;
        } else {
            try {
                // Marshalling happens on the calling thread before submit; a failure here is
                // thrown to the caller and no task is submitted.
                marshallArgs = this.marshaller.marshal(args);
            } catch (Throwable e) {
                log.error("thread asyn invoke occur error!", e);
                throw new RuntimeException(e);
            }
            // Arguments are cleared on the shared input, so the worker rebuilds them only from the
            // marshalled form.
            input.setArguments(null);
        }

        Future<?> future = ExecutorServiceCache.getExecutorService().submit(new Runnable() {

            public void run() {

                IPortableResult<?> result = null;
                Throwable e = null;
                Object value = null;
                try {
                    // 1.put MuoDataContext
                    DataContextManager.current().setMUODataContext((IMUODataContext) input.getProperty("MUO_DATA_CONTEXT"));

                    // 2.reset arguments.
                    if (ThreadAsynInvoker.this.marshaller != null) {
                        // The worker restores the arguments from the marshalled form before the
                        // call; when marshalling is off, the input's own arguments are used
                        // unchanged.
                        input.setArguments((Object[]) ThreadAsynInvoker.this.marshaller.unmarshal(marshallArgs));
                    }

                    // 3.invoke call
                    result = ThreadAsynInvoker.this._caller.call(input);
                } catch (Throwable t) {
                    e = t;
                    log.warn("Thread asyn call occur error!", t);
                } finally {

                    // The result is stored on the handler even when it is null because the call
                    // threw.
                    handler.setResult(result);

                    // A returned result replaces the error caught above with its own exception,
                    // which may be null. When the call threw, result is null and the thrown error
                    // reaches the callback.
                    if (result != null) {
                        value = result.value();
                        e = result.getException();
                        if (e != null) {
                            log.error("Error in ThreadAsynInvoker.call()", e);
                        }
                    }

                    try {
                        // Callback errors are logged and swallowed, so the data context reset
                        // below still runs.
                        _callback.doCallBack(value, e);
                    } catch (Throwable ignore) {
                        log.warn("Thread asyn call back occur error!", ignore);
                    }
                    // 4.reset MuoDataContext 
                    DataContextManager.current().reset();
                }
            }
        });
        // The executor's Future is attached after submit, and the handler is returned without
        // waiting for the task.
        handler.setFuture(future);

        return handler;
    }

}
