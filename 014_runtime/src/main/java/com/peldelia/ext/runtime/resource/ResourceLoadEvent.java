package com.peldelia.ext.runtime.resource;

import com.peldelia.runtime.resource.impl.DefaultResourceNotifyEvent;

/**
 * The changes of one notification, as the resource load listeners get them: contribution paths,
 * and resource paths per contribution path.
 */
public class ResourceLoadEvent extends DefaultResourceNotifyEvent {
}
