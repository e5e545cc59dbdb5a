package com.torrotro.xlplatform.coc.dto;

/**
 * Source control data that an audit event can carry; nothing reads its content here.
 */
public class SCMTraceabilityData {
}
