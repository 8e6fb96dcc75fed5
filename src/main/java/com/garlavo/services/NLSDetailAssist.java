package com.garlavo.services;

public interface NLSDetailAssist<T> {
}
