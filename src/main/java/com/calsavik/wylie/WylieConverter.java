/*
 * Converts Tibetan Unicode text to its Wylie transliteration by wrapping one reusable
 * EwtsConverter instance.
 */
package com.calsavik.wylie;

import io.bdrc.ewtsconverter.EwtsConverter;

/**
 * 藏文转换为威利转写
 */
public class WylieConverter {

    public static class Converter {
        private final EwtsConverter converter = new EwtsConverter();

        public String toWylie(String unicode) {
            return converter.toWylie(unicode);
        }
    }
}
