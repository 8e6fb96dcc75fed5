package com.garlavo.services;

public class NLSException extends Exception {
}
