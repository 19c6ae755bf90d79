/*
 * Signup response whose data is a SignupInfo, the same type LoginResultVO uses.
 */
package br.com.zalvolio.ame.rest;

import br.com.zalvolio.ame.rest.model.SignupInfo;

public class SignupResultVO {
    public SignupInfo data;
}
