/*
 * Service interface that declares no requests.
 */
package app.ads.net

interface ApiService
