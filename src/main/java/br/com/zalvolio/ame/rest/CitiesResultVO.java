/*
 * Cities response with a java.util.List of CityInfo in data, rather than the arrays the other
 * responses use.
 */
package br.com.zalvolio.ame.rest;

import br.com.zalvolio.ame.rest.model.CityInfo;

import java.util.List;

public class CitiesResultVO {
    public List<CityInfo> data;
}
