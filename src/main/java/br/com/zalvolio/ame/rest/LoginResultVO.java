/*
 * Login response whose data is the same SignupInfo type that SignupResultVO returns.
 */
package br.com.zalvolio.ame.rest;

import br.com.zalvolio.ame.rest.model.SignupInfo;

public class LoginResultVO {
    public SignupInfo data;
}
