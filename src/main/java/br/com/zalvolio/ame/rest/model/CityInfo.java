package br.com.zalvolio.ame.rest.model;

public class CityInfo {
    public int id;
    public String name;

    /**
     * The spinners show the city name.
     */
    @Override
    public String toString() {
        return name;
    }
}
